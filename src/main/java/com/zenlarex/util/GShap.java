/*
 * Holds the position data for one shape found inside a group. It records the enclosing group's
 * page origin and scale, the shape's raw anchor, its scaled offset from the group's interior
 * origin, the outermost group's name, its rotation and a flag. GroupShapeAnaylsis creates and
 * fills these records.
 */
package com.zenlarex.util;

public class GShap implements Cloneable{

	private String gname;
	private double gx;
	private double gy;
	private double pww;
	private double pwh;
	private String sname;
	private double sx;
	private double sy;
	private String fgname;
	private double dx;
	private double dy;
	private double rotation;
	//标志位
	boolean alstatus;

	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public double getGx(){
		return gx;
	}
	public void setGx(double gx){
		this.gx=gx;
	}
	public double getPww(){
		return pww;
	}
	public void setPww(double pww){
		this.pww=pww;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public double getSx() {
		return sx;
	}
	public void setSx(double sx) {
		this.sx = sx;
	}
	public double getSy() {
		return sy;
	}
	public void setSy(double sy) {
		this.sy = sy;
	}
	public String getFgname(){
		return fgname;
	}
	public void setFgname(String fgname){
		this.fgname=fgname;
	}

	public double getDx() {
		return dx;
	}
	public void setDx(double dx) {
		this.dx = dx;
	}
	public double getDy() {
		return dy;
	}
	public void setDy(double dy) {
		this.dy = dy;
	}
	public double getGy() {
		return gy;
	}
	public void setGy(double gy) {
		this.gy = gy;
	}
	public double getRotation() {
		return rotation;
	}
	public void setRotation(double rotation) {
		this.rotation = rotation;
	}
	public double getPwh() {
		return pwh;
	}
	public void setPwh(double pwh) {
		this.pwh = pwh;
	}
	public boolean getAlstatus() {
		return alstatus;
	}
	public boolean isAlstatus() {
		return alstatus;
	}
	public void setAlstatus(boolean alstatus) {
		this.alstatus = alstatus;
	}
	@Override
	public String toString() {
		return "GShap [gname=" + gname + ", gx=" + gx + ", gy=" + gy + ", pww="
				+ pww + ", pwh=" + pwh + ", sname=" + sname + ", sx=" + sx
				+ ", sy=" + sy + ", fgname=" + fgname + ", dx=" + dx + ", dy="
				+ dy + ", rotation=" + rotation + ", alstatus=" + alstatus
				+ "]";
	}
	
	/**
	 * Shallow copy through Object.clone. Every field is a primitive or an immutable String, so
	 * setters on the copy never touch the original.
	 */
	@Override
	public GShap clone() throws CloneNotSupportedException{
	        GShap newgshap = (GShap)super.clone();
	        return newgshap;
	   }
	
}
