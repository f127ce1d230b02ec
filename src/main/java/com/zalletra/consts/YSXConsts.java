/*
 * Constants grouped by purpose in nested interfaces. Their fields are implicitly public static
 * final, so callers read them as, for example, YSXConsts.KeyConsts.KEY_PHONE. Values are plain
 * strings or numbers, and nothing links a group to another at runtime.
 */
package com.zalletra.consts;

/**
 * 各种常量的定义
 * 
 */
public interface YSXConsts {

	/**
	 * GO_GUIDE and GO_LOGIN are distinct ints, 1001 and 1000, so a handler can tell the two
	 * messages apart.
	 */
	interface HandlerConsts {
		String SP_FIRST_RECORD = "FIRST_RECORD";
		long SPLASH_DELAY_TIME = 2000;

		int GO_GUIDE = 1001;
		int GO_LOGIN = 1000;
	}

	/**
	 * KEY_PARENT_NUM and KEY_MEM_ID share the value "memberId", so both address the same key and
	 * writing through one replaces what the other stored. KEY_USENAME ("name") and KEY_USERNAME
	 * ("userName") are different keys.
	 */
	interface KeyConsts {
		String KEY_TYPE = "type";
		String KEY_PARENT_NUM = "memberId";
		String KEY_BIND_NUMBER = "KEY_BIND_NUMBER";// 绑定次数
		String KEY_SERV_BACK_NUMBER = "KEY_SERV_BACK_NUMBER";
		String KEY_GRADE_NUM = "classNum";// 班级编码
		String KEY_RESET_TYPE = "restType";
		String KEY_MEM_ID = "memberId";
		String KEY_NEW_PWD = "newPwd";
		String KEY_STU_NUM = "stuNum";
		String KEY_OLD_PWD = "oldPwd";
		String KEY_VALIDATE = "validate";
		String KEY_PERSON_STATUS = "KEY_PERSON_STATUS";
		String KEY_PHONE = "phone";
		String KEY_PWD = "pwd";
		String KEY_REG_NUMBER = "KEY_REG_NUMBER";// 注册次数
		String KEY_USENAME = "name";
		String HEAD_IMG = "head_img";

		// 环信
		String HX_ACCOUNT = "hxacount";
		String HXPASSWORD = "edtPwd";

		String HX_PWD= "hxPwd";
		String KEY_USERNAME = "userName";
		String KEY_THIRD_PARTID = "thirdPartyId";
	}

	/**
	 * The values repeat across groups, for example "0" is both TYPE_PWD_MODIFY and STATUS_SUTDENT.
	 * A value only has meaning within its own group.
	 */
	interface TypeConsts {
		// 注册类型
		String REG_TYPE_MOBILE = "3";// 手机号注册
		String REG_TYPE_STUNO = "4";// 学号注册
		// 验证码类型 register-注册，restPwd-重置密码
		String OTP_TYPE_REG = "register";
		String OTP_TYPE_RESET = "restPwd";
		// 校验类型
		String TYPE_PWD_MODIFY = "0";// 修改密码
		String TYPE_PWD_RESET = "1";// 重置密码
		// 用户类型 学生
		String STATUS_SUTDENT = "0";
		// 用户类型 老师
		String STATUS_TEACHER = "1";
		// 用户类型 家长
		String STATUS_PARENT = "2";
	}

	/**
	 * These are relative paths with no leading slash, so they fit after a base ending in "/", such
	 * as SERVICE_ADDR_JOBCENTER. ACTION_LOGIN carries its own "V1/" segment.
	 */
	interface ActionConsts {
		// 获取验证码
		String ACTION_VALID = "getValidate.do";
		// 用户注册
		String ACTION_REG = "mobileregister.do";
		// 登录
		String ACTION_LOGIN = "V1/mobileLogin.do";
		// 重置密码
		String ACTION_RESET_PWD = "mobileResetPwd.do";
		// 学生绑定班级
		String ACTION_STU_BIND = "bindGradeByStuNum.do";
		// 设置密码
		String ACTION_SET_PWD = "setPwd.do";
		// 学生信箱
		String ACTION_STU_MSG = "messageList.do";
		
		String ACTION_STU_CURRENT = "jobsInterface/correctJobsDetails.do";
		
		String ACTION_HOMEWORK_CENTER = "studentJobInterface/selectStudentJobByState.do";
		
		String ACTION_STU_NOCURRENT = "jobsInterface/notCorrectJobsDetails.do";

		// 家长绑定学生
		String ACTION_PARENT_BIND = "bindStuNumByMemberId.do";
	}

	interface ErrCodeConsts {
		String ERRCODE_SUCCESS = "0";
		String RESET_PWD_SUCCESS = "100";
		String ERRCODE_PWD_ERR = " 103";
		String ERRCODE_REGED = " 104";
		String ERRCODE_NO_USER = " 102";
		String ERRCODE_OTP_BAD = " 105";
		String ERRCODE_OTP_ERROR = " 106";
		String ERRCODE_FAIL = " 101";
	}

	interface ErrMsgConsts {
		String ERRMSG_PWD_ERR = "密码错误";
		String ERRMSG_OTP_ERROR = "输入验证码有误";
		String ERR_PARAM = "参数有误";
		String ERR_SERVER = "服务端异常";
		String ERRMSG_REGED = "该号码已经注册";
		String ERRMSG_NO_UER = "无此用户";
		String ERRMSG_OTP_BAD = "验证码失效";
		String ERRMSG_FAIL = "失败";
	}

	/**
	 * OTP_WAIT_TIME is 60 × 1000 = 60000. Stepping it by OTP_WAIT_INTERVAL (1000) gives 60 ticks.
	 */
	interface SMSConsts {
		// 获取验证码倒计时总长度
		long OTP_WAIT_TIME = 60 * 1000;
		long OTP_WAIT_INTERVAL = 1000;
	}

	/**
	 * 服务相关
	 * 
	 */
	interface ServiceConsts {
		/**
		 * These are the HTTP method names, written in upper case as request methods are sent.
		 */
		String METHOD_POST = "POST";
		String METHOD_GET = "GET";

		String SERVICE_ADDR_JOBCENTER = "http://services.learnhub.example/";
	}
}
