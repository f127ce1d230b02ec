/*
 * Holds a member's profile data in public fields with no accessors, so any code can read or
 * overwrite them directly; the only behaviour is toString.
 */
package com.zalletra.bean;

public class PersonCenterBean {

	public String memberSn;
	public String headPicBig;

	public String phone ;

	public String trueName;

	public int memberType;
	public String grade ;

	public int memberId;

	public String nickName;

	/**成长值*/
	public int powerValue ;

	/**等级*/
	public int powerLevel;

	/**类型*/
	public int type;

	/**学生姓名*/
	public String studentName;

	/**导读*/
	public String isReadingGuide;
	public String  trueClassName;
	public String moocClassId;
	public String email;

	public String code;
	public int qqBindStatus;//qq绑定状态
	public int weichatBindStatus;//微信绑定状态
	public int sinaBindStatus;//微博绑定状态
	public String state;

	public String className; // 班级名称
	public String headPicSmall; // 用户头像小图片
	public String headPicUrl; // 用户头像

	public String msg;

	@Override
	public String toString() {
		// Prints nine fields only, and leaves out the others, such as nickName, email and the
		// three bind statuses; any null field shows as the word null.
		return "PersonCenterBean [memberSn=" + memberSn + ", headPicBig="
				+ headPicBig + ", phone=" + phone + ", trueName=" + trueName
				+ ", memberType=" + memberType + ", grade=" + grade
				+ ", memberId=" + memberId + ", className=" + className
				+ ", headPicSmall=" + headPicSmall + "]";
	}
}
