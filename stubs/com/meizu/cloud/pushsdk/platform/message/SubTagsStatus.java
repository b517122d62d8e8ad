// Stand-in for Meizu push's SubTagsStatus, which cannot be had here: the vendor SDK is not served to this build and needs the vendor's push service.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
