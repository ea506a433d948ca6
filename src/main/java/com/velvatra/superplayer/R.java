package com.velvatra.superplayer;

/**
 * 自动生成的资源引用类
 *
 */
public final class R {

	/**
	 * 用来给attrs.xml里的定义的attr赋值
	 */
	public static final class attr {
	}
	
	public static final class drawable {
	}
	
	public static final class color {
	}
	
	public static final class id {
	}
	
	public static final class mipmap {
	}
	public static final class integer {
	}
	
	public static final class layout {
		public static final int layoutOne = 2131559273;
		public static final int layoutTwo = 2131559274;
	}

	public static final class animator{
	}
	public static final class anim{
	}
	public static final class array{
	}
	
	public static final class bool{
	}
	
	public static final class dimen{
	}
	
	public static final class font{
	}
	
	public static final class interpolator{
	}
	
	public static final class plurals{
	}
	
	public static final class string{
	}
	
	public static final class style{
	}
	
	public static final class styleable{
	}
	
	public static final class xml{
	}
	

}
