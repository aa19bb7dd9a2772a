package com.ixdetro.student.activity.personal;

/**
 * 一个知识点的错题：显示网页 url，标题为知识点名称 name，同 KnowledgeViewActivity
 */
public class ErrorViewActivity extends KnowledgeViewActivity {
}
