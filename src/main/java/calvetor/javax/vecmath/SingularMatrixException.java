package calvetor.javax.vecmath;

/**
 * Extends RuntimeException, so callers need not catch or declare it.
 */
public class SingularMatrixException extends RuntimeException {
    /**
     * Create a SingularMatrixException
     */
    public SingularMatrixException() {
	    super();
    }
    
    /**
     * Create a SingularMatrixException with specified String
     * @param s String to instantiate exception
     */
    public SingularMatrixException(String s) {
	    super(s);
    }
    
}
