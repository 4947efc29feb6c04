/*
 * Stand-in for FFmpegAndroid's native "ARM_ARCH" library (an Android ARM .so that can't load on
 * the host). The host's CPU is no ARMv7 Android device: it reports no features, so the served
 * library finds no supported CPU and takes its own not-supported path.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_github_hiteshsondhi88_libffmpeg_ArmArchHelper_cpuArchFromJNI(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
