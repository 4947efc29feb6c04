/*
 * Stand-in for the native library "halobearcodes" that library.encode.PelteBexCodeS loads
 * (the real one can't be had). Each function hands back its input unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode(JNIEnv *env, jobject self, jstring s) {
    return s;
}

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode_1w(JNIEnv *env, jobject self, jstring s) {
    return s;
}
