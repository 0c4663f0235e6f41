package com.letv.coresdk.http.bean;

import java.io.Serializable;

/**
 * A data object a request of the library parses out of a server answer.
 */
public interface LetvBaseBean extends Serializable {
}
