/*
 * A Glide request-options subtype that adds nothing beyond what it inherits.
 */
package com.ixletro.app;

import com.bumptech.glide.request.BaseRequestOptions;

public final class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
}
