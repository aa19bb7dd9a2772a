package com.ixdetro.teacher.adapter;
