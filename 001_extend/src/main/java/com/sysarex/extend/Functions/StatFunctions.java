/*
 * Computes the mean and the population standard deviation of a list of doubles. Each works over
 * the whole list or over the half-open range [from, to), where a to of -1 means the list size.
 */
package com.sysarex.extend.Functions;

import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

public class StatFunctions {

	
	
	public double computeAverage(ArrayList<Double> values){
		return computeAverage(values,0,-1);
	}
	
	public double computeAverage(ArrayList<Double> values, int from, int to){

		double out = 0;
		double sum = 0;

		if(to == -1) to = values.size();

		for(int i=from; i < to; i++){
			sum += values.get(i);
		}

		out = SQUtils.safeDivide(sum, (to - from));

		return out;
	}

	
	public double computeStdev(double average, ArrayList<Double> values){
		return computeStdev(average, values, 0,-1);
	}
	
	public double computeStdev(double average, ArrayList<Double> values, int from, int to){

		if (values.size() <= 0) return 0;

		if(to == -1) to =values.size();

		double out = 0;
		double sum = 0;

		for(int i = from; i < to; i++){
			sum += Math.pow((values.get(i) - average),2);
		}

		// Divides by the count, not by the count minus one. For example, values 2 and 4 with an
		// average of 3 give sqrt((1 + 1) / 2) = 1.
		out = sum / (to - from);

		return Math.sqrt(out);
	}


}
