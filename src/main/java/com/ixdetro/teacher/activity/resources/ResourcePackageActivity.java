package com.ixdetro.teacher.activity.resources;

/**
 * 资源包列表：started with no extras, so ResourceListActivity lists typeidroot 11 (资源包) under its own
 * title.
 */
public class ResourcePackageActivity extends ResourceListActivity {
}
