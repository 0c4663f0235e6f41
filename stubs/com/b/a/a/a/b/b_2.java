// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: cache file names from the addresses' MD5.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b_2 extends Md5FileNameGenerator {
}
