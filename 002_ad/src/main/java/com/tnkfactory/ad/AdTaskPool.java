/*
 * Tracks ad request tasks in two id-keyed SparseArrays, one for active tasks and one for waiting
 * tasks, each guarded by locking on the array itself. Lookups go by name, and a null name matches
 * any task. The peek methods return only a name, while the poll methods also remove the task.
 * acquireActiveTask leaves the task in place but marks it inUse, so later callers skip it until
 * the flag is cleared. close sets a flag and empties both arrays; no method here checks that flag,
 * so callers must consult isClosed.
 */
package com.tnkfactory.ad;

import android.util.SparseArray;

class AdTaskPool {
	
	private boolean closed = false ;
	
	private String lastTaskName = null ;
	
	protected final SparseArray activeTasks = new SparseArray() ;

	protected final SparseArray waitingTasks = new SparseArray() ;
	
	/**
	 * Returns the name of the first match in ascending id order, or null. The size check before
	 * the lock is only a shortcut for the empty case.
	 */
	public String peekActiveTaskName(String name) {
		if (this.activeTasks.size() == 0) return null ;
		synchronized (this.activeTasks) { 
			for (int i = 0; i < this.activeTasks.size(); i++) {
				AdRequestTask task = (AdRequestTask) this.activeTasks.valueAt(i) ;
				if (task != null && (name == null || name.equals(task.getName()))) return task.getName() ;
			}
			return null ;
		}
	}	

	public String peekWaitingTaskName(String name) {
		if (this.waitingTasks.size() == 0) return null ;
		synchronized (this.waitingTasks) { 
			for (int i = 0; i < this.waitingTasks.size(); i++) {
				AdRequestTask task = (AdRequestTask) this.waitingTasks.valueAt(i) ;
				if (task != null && (name == null || name.equals(task.getName()))) return task.getName() ;
			}
			return null ;
		}
	}
	
	public void addActiveTask(AdRequestTask task) {
		synchronized (this.activeTasks) {
			this.activeTasks.put(task.getId(), task) ;
			this.lastTaskName = task.getName() ;
		}
	}

	public void addWaitingTask(AdRequestTask task) {
		synchronized (this.waitingTasks) {
			this.waitingTasks.put(task.getId(), task) ;
		}
	}
	
	public void removeActiveTask(AdRequestTask task) {
		synchronized (this.activeTasks) {
			this.activeTasks.remove(task.getId()) ;
		}
	}

	public AdRequestTask pollWaitingTask(String name) {
		synchronized (this.waitingTasks) { 
			for (int i = 0; i < this.waitingTasks.size(); i++) {
				AdRequestTask task = (AdRequestTask) this.waitingTasks.valueAt(i) ;
				if (task != null && (name == null || name.equals(task.getName()))) {
					// The method returns right after removing the task, so the loop never goes on
					// over the shifted indexes.
					this.waitingTasks.remove(task.getId()) ;
					return task ;
				}
			}
			return null ;
		}
		
	}
	
	public AdRequestTask pollActiveTask(String name) {
		synchronized (this.activeTasks) { 
			for (int i = 0; i < this.activeTasks.size(); i++) {
				AdRequestTask task = (AdRequestTask) this.activeTasks.valueAt(i) ;
				if (task != null && (name == null || name.equals(task.getName()))) {
					this.activeTasks.remove(task.getId()) ;
					return task ;
				}
			}
			return null ;
		}
	}
	
	/**
	 * Returns null when no task has that id, and removing a missing key changes nothing.
	 */
	public AdRequestTask takeActiveTaskById(int taskId) {
		AdRequestTask task = null ;
		synchronized (this.activeTasks) {
			task = (AdRequestTask) this.activeTasks.get(taskId) ;
			this.activeTasks.remove(taskId) ;
		}
		return task ;
	}
	
	/**
	 * Setting inUse under the lock means two callers can't acquire the same task. A null listener
	 * keeps the task's existing listener.
	 */
	public AdRequestTask acquireActiveTask(String name, TnkAdListener listener) {
		synchronized (this.activeTasks) { 
			for (int i = 0; i < this.activeTasks.size(); i++) {
				AdRequestTask task = (AdRequestTask) this.activeTasks.valueAt(i) ;
				if (task != null && !task.inUse && (name == null || name.equals(task.getName()))) {
					task.inUse = true ;
					if (listener != null) task.listener = listener ;
					return task ;
				}
			}
			return null ;
		}
	}
	
	public boolean isClosed() {
		return this.closed ;
	}

	public void close() {
		// The flag is set before the arrays are cleared, so a caller that checks isClosed during
		// clearing already sees true.
		this.closed = true ;
		synchronized (this.activeTasks) {
			this.activeTasks.clear() ;
		}
		synchronized (this.waitingTasks) {
			this.waitingTasks.clear() ;
		}
	}
	
}
