/*
 * Defines a contract of three getters, each returning one ad identifier string.
 */
package com.bratenix.eflatoolkit.classes;

public interface AdsDataFace {
	
	String getAppAdID();
	
	String getGecisAdID();
	
	String getBannerAdID();	
}
