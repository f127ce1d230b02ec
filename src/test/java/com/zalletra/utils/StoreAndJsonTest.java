package com.zalletra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalletra.bean.JobListBean;
import com.zalletra.bean.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreAndJsonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Callers compare unset keys with equals(""), and first-run guides show while a flag is true. */
    @Test
    public void storeDefaultsAndRemoval() {
        assertEquals("", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
        assertTrue(StoreUtils.getIschecked(context, "isChecked"));
        assertTrue(StoreUtils.getListProperty(context, "group").isEmpty());

        StoreUtils.setProperty(context, "KEY_REG_NUMBER", "42");
        StoreUtils.setIschecked(context, "isChecked", false);
        StoreUtils.setListProperty(context, "group", new ArrayList<String>(Arrays.asList("g2", "g1")));
        assertEquals("42", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
        assertFalse(StoreUtils.getIschecked(context, "isChecked"));
        assertEquals(Arrays.asList("g2", "g1"), StoreUtils.getListProperty(context, "group"));

        StoreUtils.setProperty(context, "KEY_REG_NUMBER", null);
        assertEquals("", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
    }

    @Test
    public void repliesParseIntoBeansAndLists() {
        ResponseBean login = JsonUtil.parseJsonToBean("{\"code\":\"0\",\"memberId\":\"7\",\"nickName\":\"小明\","
                + "\"phone\":\"\",\"hxUserName\":\"hx7\",\"hxPwd\":\"p\"}", ResponseBean.class);
        assertEquals("0", login.getCode());
        assertEquals("7", login.getMemberId());
        assertEquals("", login.getPhone());
        assertEquals("hx7", StringUtils.JSON2Object("{\"hxUserName\":\"hx7\"}", ResponseBean.class).getHxUserName());

        ArrayList<JobListBean> jobs = (ArrayList<JobListBean>) JsonUtil.parseJsonToList(
                "[{\"title\":\"读后感\",\"studentJobId\":5,\"submitDate\":1457000000000,\"pageCount\":3,"
                        + "\"imgList\":[{\"bigImgUrl\":\"http://h/b.jpg\"}]},{\"title\":\"日记\"}]",
                new TypeToken<List<JobListBean>>() {
                }.getType());
        assertEquals(2, jobs.size());
        assertEquals(5, jobs.get(0).getStudentJobId());
        assertEquals(1457000000000L, jobs.get(0).getSubmitDate());
        assertEquals("http://h/b.jpg", jobs.get(0).getImgList().get(0).getBigImgUrl());
        assertEquals("日记", jobs.get(1).getTitle());

        assertNull(JsonUtil.parseJsonToBean("", ResponseBean.class));
        assertNull(JsonUtil.parseJsonToBean("<html>", ResponseBean.class));
        assertNull(JsonUtil.parseJsonToList("{\"error\":", new TypeToken<List<JobListBean>>() {
        }.getType()));
    }
}
