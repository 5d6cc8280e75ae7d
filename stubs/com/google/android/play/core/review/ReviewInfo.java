// Stand-in for the Play Core library's ReviewInfo: the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
