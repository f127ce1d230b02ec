/*
 * Turns the "bookDetailBean" argument into a chapter list. It binds that list to a
 * CourseBookAdapter together with the "productId" extra of the host activity's intent, the accent
 * color and the bean's community id. The adapter is built once, in onCreateView.
 */
package com.zalletra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalletra.adapters.CourseBookAdapter;
import com.zalletra.bean.MyBookDetailBean;
import com.zalletra.main.R;
import com.zalletra.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：计划fragment，已报名课程的章节列表
 * 参数 "bookDetailBean"（MyBookDetailBean）；课程id由宿主页面放在它自己的intent里（"productId"）。
 */
public class MyBookDetailFragment extends Fragment {
    private View view;
    private MyListView lv_course_book;
    private MyBookDetailBean bookDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_my_book_plan, null);
        // Precondition: getArguments() holds a MyBookDetailBean under "bookDetailBean", because
        // the cast and the getChaptersList() call below both depend on it.
        bookDetailBean = (MyBookDetailBean) getArguments().getSerializable("bookDetailBean");
        lv_course_book = (MyListView) view.findViewById(R.id.lv_course_book);
        // 详情没有取到时是空的bean，章节为null
        List<MyBookDetailBean.ChaptersListEntity> chaptersList = bookDetailBean.getChaptersList();
        if (chaptersList == null) {
            // With an empty list the adapter simply shows no chapters and is never handed null.
            chaptersList = new ArrayList<MyBookDetailBean.ChaptersListEntity>();
        }
        String courseId = getActivity().getIntent().getStringExtra("productId");
        // 章节页的标题栏用主题色
        CourseBookAdapter courseBookAdapter = new CourseBookAdapter(getActivity(), chaptersList, courseId,
                getResources().getColor(R.color.accent), bookDetailBean.getCommunityId());
        lv_course_book.setAdapter(courseBookAdapter);
        return view;
    }
}
