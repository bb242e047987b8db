package com.tnkfactory.ad;

/**
 * <pre>
 * 광고 플랫폼 사용 시 발생하는 exception
 * </pre>
 * 
 *
 */
public class AdException extends RuntimeException {
	/**
	 * <pre>
	 * AdException 생성자
	 * </pre>
	 * 
	 * @param message exception message
	 */
    public AdException(String message) {
        // Unchecked, so callers are not forced to catch or declare it.
        super(message);
    }
    
    /**
	 * <pre>
	 * AdException 생성자
	 * </pre>
	 * 
     * @param message exception message
     * @param cause cause
     */
    public AdException(String message, Throwable cause) {
        // Keeps the cause so it appears in the stack trace.
        super(message, cause);
    }
}
