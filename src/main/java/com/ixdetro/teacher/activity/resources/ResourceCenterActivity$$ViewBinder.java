/*
 * Attaches the resource center screen's five count labels and five tile icons to their fields on
 * the target. bind looks up each view by id in source through the Finder and casts it to the
 * field's type. unbind clears the same ten fields, so both methods must list the same set. bind
 * needs the views to already exist in source, because a required lookup fails when its id is
 * missing.
 */
package com.ixdetro.teacher.activity.resources;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** ButterKnife代码生成类型: com.ixdetro.teacher.activity.resources.ResourceCenterActivity*/
public class ResourceCenterActivity$$ViewBinder<T extends ResourceCenterActivity> implements ViewBinder<T>{

	/**
	 * Each of the ten lookups is independent of the others, so their order here has no effect on
	 * the result.
	 */
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		// findRequiredView fails if source has no view with this id, and castView fails if the
		// view is the wrong type. The quoted text names the field in that error, so a broken
		// layout points straight at the field.
		target.mTvResPackageCnt = finder.castView((View)finder.findRequiredView(source, 0x7f0e014a, "field 'mTvResPackageCnt'"), 0x7f0e014a, "field 'mTvResPackageCnt'");
		target.mTvResCourseCnt = finder.castView((View)finder.findRequiredView(source, 0x7f0e014d, "field 'mTvResCourseCnt'"), 0x7f0e014d, "field 'mTvResCourseCnt'");
		target.mTvResLearningCnt = finder.castView((View)finder.findRequiredView(source, 0x7f0e0150, "field 'mTvResLearningCnt'"), 0x7f0e0150, "field 'mTvResLearningCnt'");
		target.mTvResPaperCount = finder.castView((View)finder.findRequiredView(source, 0x7f0e0153, "field 'mTvResPaperCount'"), 0x7f0e0153, "field 'mTvResPaperCount'");
		target.mTvResSetCount = finder.castView((View)finder.findRequiredView(source, 0x7f0e0156, "field 'mTvResSetCount'"), 0x7f0e0156, "field 'mTvResSetCount'");
		// Icons are bound after the labels. handleHttpMessage uses only the labels, while
		// initViews resizes only these icons.
		target.mIvResPackage = finder.castView((View)finder.findRequiredView(source, 0x7f0e0149, "field 'mIvResPackage'"), 0x7f0e0149, "field 'mIvResPackage'");
		target.mIvCourseware = finder.castView((View)finder.findRequiredView(source, 0x7f0e014c, "field 'mIvCourseware'"), 0x7f0e014c, "field 'mIvCourseware'");
		target.mIvlearning = finder.castView((View)finder.findRequiredView(source, 0x7f0e014f, "field 'mIvlearning'"), 0x7f0e014f, "field 'mIvlearning'");
		target.mIvResourceSet = finder.castView((View)finder.findRequiredView(source, 0x7f0e0155, "field 'mIvResourceSet'"), 0x7f0e0155, "field 'mIvResourceSet'");
		target.mIvTestPaper = finder.castView((View)finder.findRequiredView(source, 0x7f0e0152, "field 'mIvTestPaper'"), 0x7f0e0152, "field 'mIvTestPaper'");
	}

	@Override
	public void unbind(T target) {
		// Nulls every field that bind set, so the target keeps no view references once it is
		// unbound.
		target.mTvResPackageCnt = null;
		target.mTvResCourseCnt = null;
		target.mTvResLearningCnt = null;
		target.mTvResPaperCount = null;
		target.mTvResSetCount = null;
		target.mIvResPackage = null;
		target.mIvCourseware = null;
		target.mIvlearning = null;
		target.mIvResourceSet = null;
		target.mIvTestPaper = null;
	}
}
