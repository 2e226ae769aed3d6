package calvetor.javax.vecmath;

/**
Thrown to indicate that the size of one Vector/Matrix does not
match the size of the other Vector/Matrix while performing
a vector/matrix operation.  
*/

 public class MismatchedSizeException extends RuntimeException {
    
    /**
     * Unchecked, so vector and matrix code can throw it without declaring it.
     */
    public MismatchedSizeException() {
	    super();
    }
    
    public MismatchedSizeException(String s) {
	    super(s);
    }
}
