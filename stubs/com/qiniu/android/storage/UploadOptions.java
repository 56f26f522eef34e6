// Stands in for the qiniu storage SDK's UploadOptions: callers pass null, so it holds nothing.
package com.qiniu.android.storage;

public class UploadOptions {
}
