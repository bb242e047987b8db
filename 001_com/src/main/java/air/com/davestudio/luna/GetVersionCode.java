/*
 * Prints the hard-coded version string to standard output when run.
 */
package air.com.davestudio.luna;

public class GetVersionCode {
    public static void main(String args[]) {	
	
		String version = "1.7.18";			
		System.out.println(version);				
	}
}
