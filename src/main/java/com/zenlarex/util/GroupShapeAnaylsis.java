/*
 * Flattens a PowerPoint group shape, including nested groups, into GShap records that give each
 * text box, auto shape and picture a page position, and moves entries that share one position.
 * getGXY is the entry point: it derives the group's scale from its anchor and interior sizes,
 * calls getShapes recursively, then runs ChangeXY and checkXY. Callers read the results afterwards
 * through getGShap, getEShape and getflag. The record lists are static, so all instances share
 * them, and a groupNum other than 1 appends to the previous list.
 */
package com.zenlarex.util;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFTextBox;

/**
 * 分析GROUPSHAPE组内形状的位置，查找并修正重叠的坐标
 */
public class GroupShapeAnaylsis {
	private List<XSLFShape> gshape;
	protected static List<GShap> gshapg;
	protected static List<GShap> shapg;
	double rotation;
	boolean flag;
	String name;
	
	/**
	 * Child anchors are in the group's interior space; an offset from the interior origin times
	 * the scale gives a page distance. For example interior origin 100, shape x 150 and pww 0.5
	 * give dx 25. Only the top group's rotation is added to each shape's own rotation.
	 */
	protected void getShapes(XSLFGroupShape groupshape,double x2,double y2,double pww,double pwh){
		List<XSLFShape> shapes=groupshape.getShapes();
		
		double x1=0, y1=0,dx=0,dy=0,w=0,rotation2=0;
		//本组内部坐标原点
		Rectangle2D origin=groupshape.getInteriorAnchor();
		double ix=origin.getX(),iy=origin.getY();
		String sname=null;
		for(int i=0;i<shapes.size();i++){
			sname=null;
			if(shapes.get(i) instanceof XSLFTextBox ){
				gshape.add(shapes.get(i));
				XSLFTextBox textbox=(XSLFTextBox)shapes.get(i);
				Rectangle2D rect=textbox.getAnchor();
				x1=rect.getX();
				y1=rect.getY();
				dx=x1-ix;
				dy=y1-iy;
				w=rect.getWidth();
				sname=textbox.getShapeName();
				rotation2=textbox.getRotation()+rotation;
			}else if(shapes.get(i) instanceof XSLFAutoShape){
				gshape.add(shapes.get(i));
				XSLFAutoShape autoshape=(XSLFAutoShape)shapes.get(i);
				Rectangle2D rect=autoshape.getAnchor();
				x1=rect.getX();
				y1=rect.getY();
				dx=x1-ix;
				dy=y1-iy;
				w=rect.getWidth();
				sname=autoshape.getShapeName();
				rotation2=autoshape.getRotation()+rotation;
			}else if(shapes.get(i) instanceof XSLFPictureShape){
				gshape.add(shapes.get(i));
				XSLFPictureShape picture=(XSLFPictureShape)shapes.get(i);
				Rectangle2D rect=picture.getAnchor();
				x1=rect.getX();
				y1=rect.getY();
				dx=x1-ix;
				dy=y1-iy;
				w=rect.getWidth();
				sname=picture.getShapeName();	
				rotation2=picture.getRotation()+rotation;
			}else if(shapes.get(i) instanceof XSLFGroupShape){
				XSLFGroupShape groshape=(XSLFGroupShape)shapes.get(i);
				Rectangle2D anchor=groshape.getAnchor(),interior=groshape.getInteriorAnchor();
				getShapes(groshape,x2+(anchor.getX()-ix)*pww,y2+(anchor.getY()-iy)*pwh,pww*anchor.getWidth()/interior.getWidth(),pwh*anchor.getHeight()/interior.getHeight());
			}
			if(sname!=null){
				GShap gshap=new GShap();
				gshap.setGname(groupshape.getShapeName());
				gshap.setGx(x2);
				gshap.setGy(y2);
				gshap.setPww(pww);
				gshap.setPwh(pwh);
				gshap.setSname(sname);
				gshap.setSx(x1);
				gshap.setSy(y1);
				gshap.setFgname(name);
				gshap.setDx(dx*pww);
				gshap.setDy(dy*pwh);
				gshap.setRotation(rotation2);
				gshap.setAlstatus(false);
				gshapg.add(gshap);
			}
		}
	}
	
	public void getGXY(XSLFGroupShape groupshape,int groupNum){
		
		if(groupNum==1){
			gshapg=new ArrayList<>();
		}
		
		rotation=groupshape.getRotation();
		
		Rectangle2D rect=groupshape.getAnchor();
		double x=rect.getX();
		double y=rect.getY();
		
		Rectangle2D interior=groupshape.getInteriorAnchor();
		
		double pww=rect.getWidth()/interior.getWidth();
		double pwh=rect.getHeight()/interior.getHeight();
			
		name=groupshape.getShapeName();
		
		gshape=new ArrayList<>();
		getShapes(groupshape,x,y,pww,pwh);
		// Appends a GShap with zero coordinates and null names; it takes part in the overlap scan
		// and appears in the returned list.
		gshapg.add(new GShap());
		//查找是否有重叠
		ChangeXY(gshapg);
	}
	
	/**
	 * Copies each record by clone and sets the unflagged copies to gx+dx, gy+dy, so every copy
	 * ends at its computed position while the static list keeps the raw anchors. flag becomes true
	 * whenever cloning succeeds. If any clone throws, shapg is the uncloned list.
	 */
	private void checkXY(List<GShap> gshapg2) {
		int k=1;
		shapg=new ArrayList<>();
		
		for(int i=0;i<gshapg2.size();i++){
			try {
				shapg.add(gshapg2.get(i).clone());
			} catch (Exception e) {
				k=2;
			}
		}
		if(k==1){
			
			for(int i=0;i<shapg.size();i++){
				if(!shapg.get(i).getAlstatus()){
					shapg.get(i).setSx(shapg.get(i).getGx()+shapg.get(i).getDx());
					shapg.get(i).setSy(shapg.get(i).getGy()+shapg.get(i).getDy());
				}
			}
			
			flag=true;
		}else{
			shapg=gshapg2;
		}
	}
	
	/**
	 * Compares every pair by exact equality of sx and sy; the later entry of each matching pair is
	 * moved to gx+dx, gy+dy and flagged. x1 and y1 are read before the inner loop, so moving entry
	 * j does not change the value being compared.
	 */
	protected void ChangeXY(List<GShap> gshapg2){
		flag=false;
		for(int i=0;i<gshapg2.size();i++){
			double x1=gshapg2.get(i).getSx();
			double y1=gshapg2.get(i).getSy();
			for(int j=i+1;j<gshapg2.size();j++){
				double x2=gshapg2.get(j).getSx();
				double y2=gshapg2.get(j).getSy();
				if(x1==x2 && y1==y2){
					gshapg2.get(j).setSx(gshapg2.get(j).getGx()+gshapg2.get(j).getDx());
					gshapg2.get(j).setSy(gshapg2.get(j).getGy()+gshapg2.get(j).getDy());
					gshapg2.get(j).setAlstatus(true);
					flag=true;
				}
			}
				
		}
		gshapg=gshapg2;
		checkXY(gshapg);
	}
	
	public boolean getflag(){
		return flag;
	}
	
	public List<GShap> getGShap(){
		return shapg;
	}
	
	public List<XSLFShape> getEShape(){
		return gshape;
	}
}
