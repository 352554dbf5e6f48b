/* Stand-in for the native key library libusim_tmoney_key.so behind com.fenlera.usim.ndk.UsimKey.
 * The real keys are unknown: each getter returns a stable token naming itself.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libusim_tmoney_key.so usim_tmoney_key.c */
#include <jni.h>
#define KEY(name) JNIEXPORT jstring JNICALL Java_com_fenlera_usim_ndk_UsimKey_##name(JNIEnv *env, jobject self) \
	{ return (*env)->NewStringUTF(env, "stand-in-" #name); }
KEY(getKtAppKey) KEY(getKtUfinKey) KEY(getKtUfinKeySKT) KEY(getKtUfinKeyLGU)
KEY(getLguAppKey) KEY(getLguAppKeySKT) KEY(getLguAppKeyKT) KEY(getLguTappKey) KEY(getLguTuiccIdEncKey)
KEY(getLguUiccIdEncKey) KEY(getLguUiccIdEncKeySKT) KEY(getLguUiccIdEncKeyKT)
KEY(getSkAppKey) KEY(getSkStId) KEY(getSkStIdKT) KEY(getSkStIdLGU) KEY(getSkTstId)
