/*
 * Holds one ticket's trip data as a serializable bean: line and station names in Chinese and
 * English, line, station and bus ids, a colour code, the Bus and an arrived flag. Setters store
 * values as given, with no checks. The getters for the line, boarding, first and last station
 * names check the app-wide locale through BusUtils.isChineseLocale on every call. When the locale
 * is not Chinese they return the English field instead, so the same object reads differently if
 * the locale changes.
 */
package com.lanmero.shuttlebus.bean;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.util.BusUtils;

import java.io.Serializable;

/**
 * Java serialization of this class also needs Bus to be serializable, since the bus field is not
 * transient.
 */
public class TicketDetail implements Serializable{
	private int id;
	/**
	 * 上车点名称
	 */
	private String stationName;
	/**
	 * 下车点名称
	 */
	private String lastStationName;
	private long createTime;
	/**行程单的去程来回程标志。*/
	private int toOrFro;
	/**线路id。*/
	private int lineId;
	/**线路名称。*/
	private String lineName;
	/**线路英文名称。*/
	private String lineNameEng;
	/**起点站英文名称*/
	private String engFirstStationName;
	/**终点站英文名称*/
	private String engLastStationName;
	/**站点英文名称。*/
	private String stationNameEng;
	/** 线路标号 */
	private String lineCode;
	/**toBus的id。*/
	private int toBusId;
	/**froBus的id。*/
	private int froBusId;
	private int stationIndex;
	private int colorCode;
	/**车辆信息。*/
	private Bus bus;
	private int firstStationId;
	private int lastStationId;
	/**
	 * Chinese name of the first station; getFirstStationName returns engFirstStationName instead
	 * outside a Chinese locale.
	 */
	private String firstStationName;
	/**是否到达上车点*/
	private boolean arrived;

	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	public long getCreateTime(){
		return createTime;
	}
	
	public void setToOrFro(int toOrFro){
		this.toOrFro = toOrFro;
	}
	public int getToOrFro(){
		return toOrFro;
	}
	
	public void setLineId(int lineId){
		this.lineId = lineId;
	}
	public int getLineId(){
		return lineId;
	}
	
	public void setLineName(String lineName){
		this.lineName = lineName;
	}
	/**
	 * Outside a Chinese locale this returns lineNameEng even when only lineName was set, so a
	 * ticket filled with Chinese names only gives null here.
	 */
	public String getLineName(){
		if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
			return lineNameEng;
		}
		return lineName;
	}
	
	public void setLineNameEng(String lineNameEng){
		this.lineNameEng = lineNameEng;
	}
	/**
	 * Returns the English field whatever the locale, unlike getLineName.
	 */
	public String getLineNameEng(){
		return lineNameEng;
	}
	
	public void setStationName(String stationName){
		this.stationName = stationName;
	}
	/**
	 * Same locale switch as getLineName, choosing between stationName and stationNameEng.
	 */
	public String getStationName(){
		if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
			return stationNameEng;
		}
		return stationName;
	}
	
	public void setStationNameEng(String stationNameEng){
		this.stationNameEng = stationNameEng;
	}
	public String getStationNameEng(){
		return stationNameEng;
	}
	
	public void setLineCode(String lineCode){
		this.lineCode = lineCode;
	}
	public String getLineCode(){
		return lineCode;
	}
	
	public void setToBusId(int toBusId){
		this.toBusId = toBusId;
	}
	public int getToBusId(){
		return toBusId;
	}
	
	public void setFroBusId(int froBusId){
		this.froBusId = froBusId;
	}
	public int getFroBusId(){
		return froBusId;
	}
	
	public void setStationIndex(int stationIndex){
		this.stationIndex = stationIndex;
	}
	public int getStationIndex(){
		return stationIndex;
	}
	
	public void setColorCode(int colorCode){
		this.colorCode = colorCode;
	}
	public int getColorCode(){
		return colorCode;
	}
	
	public void setBus(Bus bus){
		this.bus = bus;
	}
	public Bus getBus(){
		return bus;
	}
	
	public void setFirstStationId(int firstStationId){
		this.firstStationId = firstStationId;
	}
	public int getFirstStationId(){
		return firstStationId;
	}
	
	public void setLastStationId(int lastStationId){
		this.lastStationId = lastStationId;
	}
	public int getLastStationId(){
		return lastStationId;
	}
	
	public void setFirstStationName(String firstStationName){
		this.firstStationName = firstStationName;
	}
	public String getFirstStationName(){
		if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
			return engFirstStationName;
		}
		return firstStationName;
	}
	
	public void setEngFirstStationName(String engFirstStationName){
		this.engFirstStationName = engFirstStationName;
	}
	public String getEngFirstStationName(){
		return engFirstStationName;
	}
	
	public void setLastStationName(String lastStationName){
		this.lastStationName = lastStationName;
	}
	/**
	 * Returns engLastStationName outside a Chinese locale and lastStationName otherwise.
	 */
	public String getLastStationName() {
		if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
			return engLastStationName;
		}
		return lastStationName;
	}
	
	public void setEngLastStationName(String engLastStationName){
		this.engLastStationName = engLastStationName;
	}
	public String getEngLastStationName(){
		return engLastStationName;
	}
	
	public void setArrived(boolean arrived) {
		this.arrived = arrived;
	}
	/**
	 * False until setArrived(true) is called, since a boolean field defaults to false.
	 */
	public boolean getArrived() {
		return arrived;
	}
}
