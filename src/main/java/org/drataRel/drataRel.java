/*
 * Collects standalone numeric helpers for angular-momentum work: a double-based and an int
 * factorial, Clebsch-Gordan coefficients, the Wigner small-d and D functions, the triangle
 * function lambda, Blatt-Weisskopf barrier factors, IEEE special-value tests, and decimal rounding
 * of doubles. Angular-momentum arguments to clebsch, d_jmn_b and D are doubled integers, so spin
 * 1/2 is passed as 1 and each true quantity is recovered by halving. D builds on d_jmn_b, which
 * uses fact, while clebsch uses dfact. truncate passes Double.toString text to truncateProcedure.
 */
package org.drataRel;

public class drataRel {
	
    /**
     * D(.3,.2,.7,3,2,1) passes doubled j=3, m=2, n=1, standing for 3/2, 1 and 1/2.
     */
    public static void main(String[] args) {
        
        double x = dfact(5);        
        Complex y = D(0.3,0.2,0.7,3,2,1);
        
        System.out.println("dfact(5) = " + x);
        x = F(2,0.5);
        System.out.println("F(2,.5) = " + x);
        x = lambda(2,3,4);
        System.out.println("lambda(2,3,4) = " + x);
        x = clebsch(4,0,4,0,0,0);
        System.out.println("clebsch(4,0,4,0,0,0) = " + x);
        System.out.println("D(.3, .2, .7, 3, 2, 1) = " + y.toString());
    }
    
	public static double square(double x) {
    	return x*x;
    }
    
    public static boolean isInfinity(double x) {
        boolean test = false;
        if (x==Double.POSITIVE_INFINITY || x==Double.NEGATIVE_INFINITY)
            test=true;
        return test;
    }

    public static boolean isInfinity(float x) {
        boolean test = false;
        if (x==Float.POSITIVE_INFINITY || x==Float.NEGATIVE_INFINITY)
            test=true;
        return test;
    }

    public static boolean isPlusInfinity(double x) {
        boolean test = false;
        if (x==Double.POSITIVE_INFINITY)
            test=true;
        return test;
    }

	    
    public static boolean isPlusInfinity(float x) {
        boolean test = false;
        if (x==Float.POSITIVE_INFINITY)
            test=true;
        return test;
    }
    
    public static boolean isMinusInfinity(double x) {
        boolean test = false;
        if (x==Double.NEGATIVE_INFINITY)
            test=true;
        return test;
    }

    public static boolean isMinusInfinity(float x) {
        boolean test = false;
        if (x==Float.NEGATIVE_INFINITY)
            test=true;
        return test;
    }

    public static boolean isNaN(double x) {
        boolean test = false;
        // NaN is the only value not equal to itself, so x!=x detects it.
        if (x!=x)
            test=true;
        return test;
    }

    public static boolean isNaN(float x) {
        boolean test = false;
        if (x!=x)
            test=true;
        return test;
    }


    
    /**
     * Rounds a double half-up on its magnitude to trunc digits after the point of its decimal
     * text, leaving NaN, infinities and zero unchanged. In exponent form only mantissa digits
     * count, so 1.2345E-7 with trunc=2 gives 1.23E-7.
     */
    public static double truncate(double xDouble, int trunc) {
        
        double xTruncated = xDouble;
        
        if (!isNaN(xDouble) && !isPlusInfinity(xDouble) && !isMinusInfinity(xDouble) && xDouble != 0.0) {
            // Double.toString writes plain digits for magnitudes from 1e-3 up to below 1e7 and E
            // notation otherwise; both forms contain a dot.
            String xString = (new Double(xDouble)).toString().trim();
            xTruncated = Double.parseDouble( truncateProcedure(xString, trunc) );
        }
        
        return xTruncated;
    }
    
    /**
     * Splits the text into sign, integer digits, fraction digits and exponent, rounds the
     * fraction, and rejoins the parts as sign, integer, dot, fraction, exponent.
     */
    private static String truncateProcedure(String xValue, int trunc) {
        
        // assumes value supplied has already been toStringed
        
        String xTruncated = xValue;
        String xWorking = xValue;
        // A single space means no exponent; the final trim removes it.
        String exponent = " ";
        String first = "+";
        
        int expPos = xValue.indexOf('E');
        int dotPos = xValue.indexOf('.');
        int minPos = xValue.indexOf('-');
        
        // Only a minus at position 0 is the sign; a minus inside the exponent stays there.
        // Dropping the sign shifts the dot and E positions left by one.
        if (minPos!=-1 && minPos==0) {
            xWorking = xWorking.substring(1);
            first = "-";
            dotPos--;
            expPos--;
        }
        
        if (expPos>-1) {
            exponent = xWorking.substring(expPos);
            xWorking = xWorking.substring(0, expPos);
        }
        
        String xPreDot = null;
        String xPostDot = "0";
        String xDiscarded = null;
        String tempString = null;
        double tempDouble = 0.0;
        
        if (dotPos>-1) {
            xPreDot = xWorking.substring(0, dotPos);
            xPostDot = xWorking.substring(dotPos+1);
            int xLength = xPostDot.length();
            
            // When trunc is at least the number of fraction digits, the digits are kept as they
            // are, without padding.
            if ( trunc<xLength ) {
                
                // if rounding to take place
                xDiscarded = xPostDot.substring(trunc);
                
                // round the discarded digits to a single leading digit
                tempString = xDiscarded.substring(0,1) + ".";
                // Discarded digits become d.ddd, e.g. "75" -> 7.5, and keep their first digit; 5
                // or more means round up.
                if (xDiscarded.length()>1) {
                    tempString += xDiscarded.substring(1);
                } else {
                    tempString += "0";
                }
                tempDouble = Math.floor(Double.parseDouble(tempString));
                
                // need to round up or down
                if (trunc > 0) {
                    
                    if (tempDouble >= 5.0) {
                        
                        // if truncating to greater than zero places after dot
                        // round up at position trunc
                        
                        int[] xArray = new int[trunc+1];
                        // xArray[0] is a carry slot for the integer part, and xArray[1..trunc]
                        // hold the kept fraction digits.
                        xArray[0] = 0;
                        for (int i=0; i<trunc; i++) {
                            xArray[i+1] = Integer.parseInt(xPostDot.substring(i,i+1));
                        }
                        boolean test = true;
                        int iCounter = trunc;
                        // Adds one at the last kept digit and carries leftward past each 10; 9.995
                        // with trunc=2 turns [0,9,9] into [1,0,0].
                        while (test) {
                            xArray[iCounter]++;
                            if (iCounter > 0) {
                                if (xArray[iCounter] < 10) {
                                    test=false;
                                } else {
                                    xArray[iCounter]=0;
                                    iCounter--;
                                }
                            } else {
                                // carry reached item 0 (the integer part)
                                // do nothing more
                                test=false;
                            }
                            
                        }
                        
                        
                        // The carry goes into the integer part, so 9.995 becomes 10.00. That part
                        // fits an int because plain text stays below 1e7 and E notation has one
                        // integer digit.
                        int preInt = Integer.parseInt(xPreDot);
                        preInt += xArray[0];
                        xPreDot = (new Integer(preInt)).toString();
                        
                        // Rebuilding from the array keeps inner zeros, e.g. the 0 of .05.
                        tempString = "";
                        for (int i=1; i<=trunc; i++) {
                            tempString += (new Integer(xArray[i])).toString();
                        }
                        xPostDot = tempString;
                        
                        
                        
                    } else {
                        xPostDot = xPostDot.substring(0,trunc);
                    }
                    
                } else {
                    
                    // With trunc of zero the integer part itself is rounded: 2.5 becomes 3.0 and
                    // 2.4 becomes 2.0.
                    if (tempDouble >= 5.0) {
                        
                        // truncate to zero places after dot and following
                        // discarded digits are 50 or greater.
                        // then increase preDOT number by 1
                        
                        int preInt = Integer.parseInt(xPreDot);
                        preInt++;
                        xPreDot = (new Integer(preInt)).toString();
                        
                    }
                    
                    xPostDot = "0";
                    
                }
                
            }
            
            xTruncated =
                first + xPreDot.trim() + "." + xPostDot.trim() + exponent;
            
        } // outer if
        
        return xTruncated.trim();
    }
    
    /**
     * Returns e^(i·ang)·d_jmn_b(j,m,n,beta) as a Complex, where j, m and n are doubled values.
     */
    public static Complex D(double alpha, double beta, double gamma, int j, int m, int n) {
        double ang;
        // Halving undoes the doubling; for main's call ang = 0.5·2·0.3 + 0.5·0.7 = 0.65.
        ang = 0.5*m*alpha + (n/2.0)*gamma;
        
        double x;
        x = d_jmn_b(j,m,n,beta);
        
        Complex c;
        c = new Complex(Math.cos(ang)*x, Math.sin(ang)*x);
        return c;
    }
    
    /**
     * Arguments are doubled, so each (a±b)/2 is a true-unit combination and relies on integer
     * division of even sums. The result is zero unless m1+m2 equals m3; otherwise an alternating
     * sum over nu is scaled by the square root of a factorial prefactor.
     */
    public static double clebsch(int j1, int j2, int j3, int m1, int m2, int m3) {
    	/*
    	 * calculates the clebsch-gordon coefficient C[j1,m1,j2,m2,j3,m3]
    	 */
        if((m1+m2) != m3) return (0.);
        double A, sum;
        int nu=0;
        sum = 0.;
        // Raises nu until the factorial arguments (j1-j2-m3)/2+nu and (j1-m1)/2+nu are both
        // non-negative.
        while (((j1-j2-m3)/2 + nu<0) || ((j1-m1)/2 + nu <0)) {
            nu +=1;
        }
        // Sums while the three arguments that fall as nu grows stay non-negative.
        while (((j3-j1+j2)/2 - nu>=0) && ((j3+m3)/2 - nu>=0) && ((j2+j3+m1)/2 - nu>=0)) {
	    	double PreExp = (j1-j2-m3)/2+nu; 
	    	double MinExp = (j1-m1)/2+nu;
	    	

	    	double de = dfact(nu);
	    	
	    	double exp = nu + (j2+m2)/2; 
	    	// The term sign is (-1)^(nu+(j2+m2)/2).
	    	double sign = Math.pow(-1,exp);
            sum += sign*dfact((j2+j3+m1)/2 - nu)*dfact(MinExp)/( 
				    		    de*dfact((j3-j1+j2)/2 - nu)
				    		    *dfact((j3+m3)/2 - nu)*dfact(PreExp) );
        nu+=1;
        }
        
        if(sum == 0.) return(0.);
        
        // j3+1 is 2·J3+1 in true units, since j3 is doubled.
        double n0 = (j3+1.);
        
        double n1 = dfact((j3+j1-j2)/2.);
        
        double n2 = dfact((j3-j1+j2)/2.);
        
        double n3 = dfact((j1+j2-j3)/2.);
        
        double n4 = dfact((j3+m3)/2.);
        
        double n5 = dfact((j3-m3)/2);
        
        double d0 = dfact(((j1+j2+j3)/2.)+1);
        
        double d1 = dfact((j1-m1)/2.);
        
        double d2 = dfact((j1+m1)/2.);
        
        double d3 = dfact((j2-m2)/2.);
        
        double d4 = dfact((j2+m2)/2.);
        
        A = (n0*n1*n2*n3*n4*n5)/(d0*d1*d2*d3*d4);
        
        return(Math.pow(A,0.5)*sum);
    }
    
    /**
     * Integer factorial by loop; 0, 1 and any negative input give 1 because the loop never runs.
     * An int holds results only up to 12!.
     */
    public static int fact(int i) {
        int f=1;
        if(i !=0 && i!=1) {
            for(;i>0;i--) {
                f *=i;
            }
        } else {
            f=1;
        }
        return(f);
    }
    

    
    public static double lambda(double a, double b, double c) {
        // Example: lambda(2,3,4) = 4+9+16 - 2·(6+12+8) = -23.
        return (a*a + b*b + c*c - 2.0*(a*b + b*c + c*a));
    }
    
    /**
     * J, M and N are doubled. Invalid values print the rules and throw IllegalArgumentException.
     */
    public static double d_jmn_b(int J, int M, int N, double beta) {
        
        double d, const_term, sum_term;
        const_term = sum_term = 0.;
        d = 1.0;
        
        if ( J<0 || Math.abs(M)>J || Math.abs(N)>J) {
            System.err.println("d_jmn_b: you have entered an illegal number for J, M, N.");
            System.err.println("Must follow these rules: J >= 0, abs(M) <= J, and abs(N) <= J.");
            System.err.println("J = "+J+" M = "+M+" N = "+N);
            throw new IllegalArgumentException("J = "+J+" M = "+M+" N = "+N);
        }
        // Uses d(J,M,N)(-beta) = d(J,N,M)(beta) so the sum below always sees a non-negative angle.
        if (beta<0.) {
            beta = Math.abs(beta);
            int temp_M = M;
            M = N;
            N = temp_M;
        }
        int m_p_n = (M+N)/2;
        int j_p_m = (J+M)/2;
        int j_m_m = (J-M)/2;
        int j_p_n = (J+N)/2;
        int j_m_n = (J-N)/2;
        // The cast makes the product of four int factorials be taken in double, avoiding int
        // overflow of the product.
        double kk = (double)fact(j_p_m)*fact(j_m_m)*fact(j_p_n)*fact(j_m_n);
        const_term = (Math.pow(-1.0,j_p_m)* Math.sqrt(kk));
        // k covers exactly the values where k, (J+M)/2-k, (J+N)/2-k and k-(M+N)/2 are all
        // non-negative factorial arguments.
        int k_low = Math.max(0,m_p_n);
        int k_hi = Math.min(j_p_m,j_p_n);
        for (int k=k_low; k <= k_hi; k++) {
            // The cos and sin exponents always add up to J, the doubled j.
            int kmn1 = 2*k - (M+N)/2;
            int jmnk = J + (M+N)/2 - 2*k;
            int jmk = (J+M)/2-k;
            int jnk = (J+N)/2-k;
            int kmn2 = k - (M+N)/2;
            sum_term += Math.pow(-1.0,k)* (Math.pow(Math.cos(beta/2.0), kmn1)*Math.pow(Math.sin(beta/2.0),jmnk))/(fact(k)*fact(jmk)*fact(jnk)*fact(kmn2));
        }
        // Example J=M=N=1: const_term is -1, and the only k=1 term is -cos(beta/2), so d =
        // cos(beta/2).
        d = const_term * sum_term;
        return d;
    }
    
    /**
     * Non-integer input recurses down to its fractional remainder, e.g. dfact(2.5) = 2.5·1.5·0.5 =
     * 1.875.
     */
    public static double dfact(double i) {
    	//calculates x! recursively; returns 1 for x below 1e-5
    	if(i < 1.E-5) return(1.);
    	if( i < 0) return (0.);
    	return(i*dfact(i-1));
	}
    
    public static double F(int n, double p) {
        /*  L = n/2
            L = 0     F^2 = 1.0
            L = 1     F^2 = 2*z / (1+z)
            L = 2     F^2 = 13*z*z / (z*z + 3*z + 9)
            L = 3     F^2 = 277*z*z*z / 
           (z*z*z + 6*z*z + 45*z +225)
            L = 4     F^2 = 12746*z*z*z*z / 
           (z^4 +10z^3 +135z^2 +1575z + 11025)
            L = 5     F^2 = 998881*z^5 / 
           (z^5 +15z^4 +315z^3 +6300z^2 + 99225z + 893025)
        */
        double Pr = 0.1973;
        
        // z = (p/0.1973)^2 is the variable of every barrier formula.
        double z = (p/Pr)*(p/Pr);
        // n is a doubled L, so n=4 selects the L=2 case.
        int m = n/2;
        double ret;
        switch(m) {
            case 0:
                ret= 1.;
                break;
            case 1:
                ret= Math.sqrt(2.*z/(z + 1.));
                break;
            case 2:
                // (z-3)^2+9z expands to z^2+3z+9, the L=2 denominator.
                ret= Math.sqrt(13.*z*z/(Math.pow(z-3.,2.)+9.*z));
                break;
            case 3:
                // z(z-15)^2+9(2z-5)^2 expands to z^3+6z^2+45z+225, the L=3 denominator.
                ret= Math.sqrt(277.*Math.pow(z,3.)/(z*Math.pow(z-15.,2.)+9.*Math.pow(2.*z-5.,2.)));
                break;
            case 4:
                // (z^2-45z+105)^2+25z(2z-21)^2 expands to the L=4 denominator listed above.
                ret= Math.sqrt(12746.*Math.pow(z,4.)/(Math.pow(z*z-45.*z+105.,2.)+25.*z*Math.pow(2.*z-21.,2.)));
                break;
            case 5:
                ret= Math.sqrt(998881.*(z*z*z*z*z)
                                    /(893025.+99225.*z+6300.*z*z+315.*z*z*z+15.*z*z*z*z+z*z*z*z*z));
                break;
            // Any L outside 0..5 prints a message and returns 1.
            default:
                System.out.println("Blatt-Weisskopf called for undefined L = "+(n/2));
                ret= 1.;
                break;
        }
        return(ret);
    }
    
}
