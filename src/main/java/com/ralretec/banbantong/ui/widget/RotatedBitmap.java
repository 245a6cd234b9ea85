/*
 * Pairs a bitmap with a rotation angle in degrees, and reports the rotated bounds and a matrix
 * that draws the bitmap rotated about its center into those bounds.
 */
package com.ralretec.banbantong.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/*
 * 带旋转角度的位图
 */
public final class RotatedBitmap{
	
	  //要旋转的位图
	  private Bitmap bitmap;
	  //旋转角度
	  private int rotation;
	 
	
	/**
	 * 构造函数
	 * @param bitmap
	 */
	  public RotatedBitmap(Bitmap bitmap){
		  
	    this.bitmap = bitmap;
	    this.rotation = 0;
	  }

	  
	 /**
	  * 返回位图
	  */
	 public final Bitmap getBitmap(){

		 return this.bitmap;
	}

	  
	 /**
	  * 得到旋转后位图的高度
	  */
	 public final int getHeight(){

	    if (isOrientationChanged())
	      return this.bitmap.getWidth();

	    return this.bitmap.getHeight();
	  }

	  
	 /**
	  * 得到定义的转移矩阵
	  */
	 public final Matrix getRotateMatrix(){
		 
	    Matrix local = new Matrix();
	    
	    // For a 400x300 bitmap at 90, the center (200,150) moves to the origin, is rotated, then
	    // moves to (150,200), the center of the 300x400 result.
	    if (this.rotation != 0)
	    {
	      local.preTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap.getHeight() / 2));
	      local.postRotate(this.rotation);
	      local.postTranslate(this.getWidth() / 2, this.getHeight() / 2);
	    }
	    
	    return local;
	  }

	  
	 /**
	  * 获取角度（int）
	  */
	  public final int getRotation(){

		  return this.rotation;
	}

	  
	  /**
	   * 获取旋转后位图的宽度
	   */
	  public final int getWidth(){

	    if (isOrientationChanged())
	      return this.bitmap.getHeight();

	    return this.bitmap.getWidth();
	  }

	  
	 /**
	  * 角度除以90后为奇数时方向改变，返回布尔型结果
	  */
	  public final boolean isOrientationChanged(){
	 
	    // Integer division means 90, 270 and -90 swap width and height, while 0, 180 and 45 do
	    // not.
	    return this.rotation / 90 % 2 != 0;
	  }

	  
	 /**
	  * 设置要绘制的位图
	  *@param bitmap
	  */
	 public final void setBitmap(Bitmap bitmap){
		 
	    this.bitmap = bitmap;
	  }

	  
	 /**
	  * 设置旋转的角度
	  *@param rotation
	  */
	public final void setRotation(int rotation){
		 
	    this.rotation = rotation;
	 }
}
