/*
 * Fourth-order Runge-Kutta integrator in which subclasses supply func, the derivative of component
 * i of the state. track moves the given state array forward nsteps steps of size h from the stored
 * t. It updates the array in place and returns it. It also adds the path length traced by the
 * first three components to s. t, s and nIter carry over between calls, so repeated track calls
 * continue one trajectory.
 */
package org.drataRel.Numeric.RungeKutta;

public abstract class RK4_3D  {
	double h, t0, t;
	int nsteps = 1000;
	protected double[] y;
	private double s = 0;
	
	double mass = 1;
	
	/**
	 * Counts every step taken over all track calls.
	 */
	int nIter = 0;

    public abstract double func(double x, double[] y, int i);
      
	/**
	 * Sets only h. y stays null and nsteps keeps 1000.
	 */
	public RK4_3D() {		
		h = 0.001;		
	}
	
	public RK4_3D(
			double[] y,
			double h,
			int nsteps
			) {
		setY(y);
		setH(h);
		setNsteps(nsteps);
		setT0(0.0);
		setT(0.0);
	}
	

	public double[] track(double[] y) {
		//  initial points for Runge Kutta Method
		double h    = getH();
		double hp   = h/2;
		double t = getT();
		

		

	    int nlen = y.length;
    	double[] k1a = new double[nlen];
    	double[] k2a = new double[nlen];
    	double[] k3a = new double[nlen];
    	double[] k4a = new double[nlen];
    	double[] y1 = new double[nlen];
    	double[] y2 = new double[nlen];
    	double[] y3 = new double[nlen];
    	double[] dely = new double[nlen];

	    double delS = 0.;
	    for(int i = 0; i < getNsteps(); i++) {
	    	nIter++;
		    // Each stage fills every component before the next stage starts, because func may read
		    // any component of the intermediate state.
		    for (int j = 0; j < nlen; j++ ) {
		    	k1a[j] = h*this.func(t, y, j);
		        y1[j] = y[j]+0.5*k1a[j];
		    }
		    for (int j = 0; j < nlen; j++ ) {
		    	k2a[j] = h*this.func(t+hp, y1, j);
		        y2[j] = y[j]+0.5*k2a[j];
		    }
		    for (int j = 0; j < nlen; j++ ) {
		    	k3a[j] = h*this.func(t+hp, y2, j);
		        y3[j] = y[j]+k3a[j];
		    }
		    for (int j = 0; j < nlen; j++ ) {
		    	k4a[j] = h*this.func(t+h, y3, j);
		    }
		    
		  // update y arrays
		    for (int j = 0; j < nlen; j++ ) {
		    	y[j] += (k1a[j]+2*k2a[j]+2*k3a[j]+k4a[j])/6;
    	    	// dely keeps this step's increment for the path-length sum below.
    	    	dely[j] = (k1a[j]+2*k2a[j]+2*k3a[j]+k4a[j])/6;
		    }
		    
		    
		   
	    	 t = t+h;
	    	 double delSsq = 0;
	    	 // Only the first three components count as position, so y needs at least three
	    	 // entries. An increment of (0.003, 0.004, 0) adds 0.005.
	    	 for(int k = 0; k < 3; k++) {
	    		 delSsq += dely[k]*dely[k];
	    	 }
	    	 delS += Math.sqrt(delSsq);
	    }
	    double oldS = getS();
	    setS(oldS + delS);
	    
	    setT(t);
	    
	    return y;
	  }
	
	public double getT() {
		return t;
	}

	public void setT(double t) {
		this.t = t;
	}

	public double getT0() {
		return t0;
	}

	public void setT0(double t0) {
		this.t0 = t0;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public int getNsteps() {
		return nsteps;
	}

	public void setNsteps(int nsteps) {
		this.nsteps = nsteps;
	}

	public double[] getY() {
		return y;
	}

	public void setY(double[] y) {
		this.y = y;
	}

	public int getnIter() {
		return nIter;
	}

	public void setnIter(int nIter) {
		this.nIter = nIter;
	}
		public double getS() {
			return s;
		}
		public void setS(double s) {
			this.s = s;
		}
		public static void main(String[] args) {

		}

}
