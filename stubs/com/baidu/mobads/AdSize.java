// Stand-in for Baidu ads' (com.baidu.mobads) banner sizes.
package com.baidu.mobads;

public enum AdSize {
	Banner
}
