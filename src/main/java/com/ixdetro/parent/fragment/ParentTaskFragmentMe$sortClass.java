package com.ixdetro.parent.fragment;
