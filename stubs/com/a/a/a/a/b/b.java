// A stand-in for a renamed copy of Universal Image Loader (not served under this name): names of cached files from the MD5 of the address,
// handed on to com.nostra13.universalimageloader.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b extends Md5FileNameGenerator {
}
