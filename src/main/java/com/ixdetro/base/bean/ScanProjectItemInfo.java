/*
 * Describes one scanned page: its image path, crop points, filter type and image adjustments, with
 * crop state, points and type each kept as a saved value and an edited Mdy value. getMe returns a
 * deep copy, so edits to one item leave the other alone.
 */
package com.ixdetro.base.bean;

import android.graphics.PointF;

import com.ixdetro.base.util.MyR;

import java.io.Serializable;

public class ScanProjectItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int pid;
	public String path;
	public PointF[] pfs = null;
	public boolean isSelected = false;
	public int isCut = 0;                                                       //保存在数据库的裁剪状态
	public int isCutMdy = 0;
	public PointF[] pfsMdy = null;                                          //最中编辑点
	public long _id = -1;
	public int type = -1;
	public int brightness = 70;
	public int contrast = 40;
	/**
	 * type is set to the same value in the constructor.
	 */
	public int typeMdy = MyR.cl.PictureFxActivity_auto;
	public int degree;                                                    //个人记录的旋转效果,与数据库无关
	
	public ScanProjectItemInfo(){
		type = MyR.cl.PictureFxActivity_auto;
		degree = 0;
	}
	
	/**
	 * Copies every field, and rebuilds both point arrays with new PointF objects because PointF is
	 * mutable and sharing them would let one item's crop edits move the other's points. A null
	 * array stays null in the copy.
	 */
	public ScanProjectItemInfo getMe(){
		ScanProjectItemInfo spII = new ScanProjectItemInfo();
		spII._id = this._id;
		spII.pid = this.pid;
		spII.path = this.path;
		spII.type = this.type;
		spII.brightness = this.brightness;
		spII.contrast = this.contrast;
		spII.degree = this.degree;
		
		if(this.pfs != null){
			int length = this.pfs.length;
			spII.pfs = new PointF[length];
			for(int i = 0; i < length; i++){
				spII.pfs[i] = new PointF(this.pfs[i].x, this.pfs[i].y);
			}
		}
		
		spII.isSelected = this.isSelected;
		spII.isCut = this.isCut;
		spII.typeMdy = this.typeMdy;
		spII.isCutMdy = this.isCutMdy;
		
		if(this.pfsMdy != null){
			int length = this.pfsMdy.length;
			spII.pfsMdy = new PointF[length];
			for(int i = 0; i < length; i++){
				spII.pfsMdy[i] = new PointF(this.pfsMdy[i].x, this.pfsMdy[i].y);
			}
		}
		return spII;
	}
}
