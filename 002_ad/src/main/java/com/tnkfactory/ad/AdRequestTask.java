/*
 * Base for ad requests run as Runnables. Each task gets an id from a shared static counter when
 * constructed, plus a name, a listener and an inUse flag.
 */
package com.tnkfactory.ad;

abstract class AdRequestTask implements Runnable {
	
	private static int nextId = 0 ;
	
	private int id = 0 ;
	
	private String name = null ;

	public TnkAdListener listener = null ;
	
	public boolean inUse = false ;
	
	public AdRequestTask(String name) {
		this.id = nextId++ ;
		this.name = name ;
	}
	
	public int getId() {
		return this.id ;
	}
	
	public String getName() {
		return this.name ;
	}
	
}
