package com.ixdetro.teacher.activity.clz;

import com.ixdetro.student.activity.clsinfo.StudentClassUsersActivity;

/**
 * 班级成员（老师）：与学生端的成员列表相同，读取 "clsId"，按拼音分组并可按身份筛选。
 */
public class TeacherClassUsersActivity extends StudentClassUsersActivity {
}
