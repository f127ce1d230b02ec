package com.zalletra.consts;

public class HttpConfig {
	public static final String HTTP_HEADER = "http://";
	public static final String BASIC_URL = "test.learnhub.example";

    /***云辅导*/
    public static  final  String YUN_BAO="http://"+BASIC_URL+"/moocCourseInterface/prepareSignUp.htm?memberId=10086&courseId=1";

	
	/** 本地存储路径 **/
	public static final String IMAGEPATH = "/data/data/com.zalletra.main";
	public static final String IMAGEPATH_FILES = "/sdcard/Zalletra/cal_pic";
	
	public static final String GET_TOP_IMGAE_LOAD ="http://" + BASIC_URL + "/personalCenter/getAdList.do?position=up";//顶部滑动图片的URL
}
