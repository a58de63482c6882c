// Stand-in for the StartApp ad SDK (not rebuilt here): the download event sent once per install.
package com.startapp.android.publish.model;

public class SdkDownloadRequest extends BaseRequest {
}
