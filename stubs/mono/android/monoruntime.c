/*
 * Native part of the stand-in for the Xamarin.Android runtime (see Runtime.java). Runtime.bind
 * registers one n_ method of a wrapper with JNI RegisterNatives, under the JNI signature that its
 * __md_methods entry gives, pointing it at the trampoline for that signature's shape. A trampoline
 * boxes its arguments and hands them to Runtime.dispatch, which finds the calling n_ method on
 * the stack and passes the call to the managed side.
 */
#include <jni.h>
#include <string.h>

static void call(JNIEnv *env, jobject self, const char *shape, const jvalue *values, int returnsBoolean, jboolean *answer)
{
    jclass runtime = (*env)->FindClass(env, "mono/android/Runtime");
    jobjectArray args = (*env)->NewObjectArray(env, (jsize) strlen(shape), (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (jsize i = 0; shape[i]; i++) {
        jobject arg = values[i].l;
        if (shape[i] != 'L') {
            const char *box = shape[i] == 'Z' ? "java/lang/Boolean" : shape[i] == 'I' ? "java/lang/Integer" : "java/lang/Long";
            const char *valueOf = shape[i] == 'Z' ? "(Z)Ljava/lang/Boolean;" : shape[i] == 'I' ? "(I)Ljava/lang/Integer;" : "(J)Ljava/lang/Long;";
            jclass boxClass = (*env)->FindClass(env, box);
            arg = (*env)->CallStaticObjectMethodA(env, boxClass, (*env)->GetStaticMethodID(env, boxClass, "valueOf", valueOf), &values[i]);
        }
        (*env)->SetObjectArrayElement(env, args, i, arg);
    }
    if (returnsBoolean) {
        jmethodID dispatch = (*env)->GetStaticMethodID(env, runtime, "dispatchBoolean", "(Ljava/lang/Object;[Ljava/lang/Object;)Z");
        *answer = (*env)->CallStaticBooleanMethod(env, runtime, dispatch, self, args);
        return;
    }
    jmethodID dispatch = (*env)->GetStaticMethodID(env, runtime, "dispatch", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallStaticObjectMethod(env, runtime, dispatch, self, args);
}

#define VOID_CALL(shape, ...) jvalue v[] = { __VA_ARGS__ }; call(env, self, shape, v, 0, NULL)

static void t_V(JNIEnv *env, jobject self) { call(env, self, "", NULL, 0, NULL); }
static void t_IV(JNIEnv *env, jobject self, jint a) { VOID_CALL("I", { .i = a }); }
static void t_JV(JNIEnv *env, jobject self, jlong a) { VOID_CALL("J", { .j = a }); }
static void t_ZV(JNIEnv *env, jobject self, jboolean a) { VOID_CALL("Z", { .z = a }); }
static void t_LV(JNIEnv *env, jobject self, jobject a) { VOID_CALL("L", { .l = a }); }
static void t_LJV(JNIEnv *env, jobject self, jobject a, jlong b) { VOID_CALL("LJ", { .l = a }, { .j = b }); }
static void t_LZV(JNIEnv *env, jobject self, jobject a, jboolean b) { VOID_CALL("LZ", { .l = a }, { .z = b }); }
static void t_ZLV(JNIEnv *env, jobject self, jboolean a, jobject b) { VOID_CALL("ZL", { .z = a }, { .l = b }); }
static void t_LLV(JNIEnv *env, jobject self, jobject a, jobject b) { VOID_CALL("LL", { .l = a }, { .l = b }); }
static void t_LLLV(JNIEnv *env, jobject self, jobject a, jobject b, jobject c) { VOID_CALL("LLL", { .l = a }, { .l = b }, { .l = c }); }

static jboolean t_LZ(JNIEnv *env, jobject self, jobject a)
{
    jvalue v[] = { { .l = a } };
    jboolean answer = JNI_FALSE;
    call(env, self, "L", v, 1, &answer);
    return answer;
}

static const struct { const char *shape; void *trampoline; } trampolines[] = {
    { "()V", t_V }, { "(I)V", t_IV }, { "(J)V", t_JV }, { "(Z)V", t_ZV }, { "(L)V", t_LV },
    { "(LJ)V", t_LJV }, { "(LZ)V", t_LZV }, { "(ZL)V", t_ZLV }, { "(LL)V", t_LLV },
    { "(LLL)V", t_LLLV }, { "(L)Z", t_LZ },
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass type, jstring name, jstring signature)
{
    const char *methodName = (*env)->GetStringUTFChars(env, name, NULL);
    const char *jniSignature = (*env)->GetStringUTFChars(env, signature, NULL);

    /* The shape keeps primitives and writes each object or array type as one L. */
    char shape[256];
    size_t n = 0;
    for (const char *c = jniSignature; *c && n < sizeof shape - 1; c++) {
        int array = *c == '[';
        while (*c == '[')
            c++;
        if (*c == 'L')
            c = strchr(c, ';');
        shape[n++] = array || *c == ';' ? 'L' : *c;
    }
    shape[n] = '\0';

    void *trampoline = NULL;
    for (size_t i = 0; i < sizeof trampolines / sizeof trampolines[0]; i++)
        if (strcmp(trampolines[i].shape, shape) == 0)
            trampoline = trampolines[i].trampoline;

    if (trampoline == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), jniSignature);
    } else {
        JNINativeMethod method = { (char *) methodName, (char *) jniSignature, trampoline };
        (*env)->RegisterNatives(env, type, &method, 1);
    }
    (*env)->ReleaseStringUTFChars(env, name, methodName);
    (*env)->ReleaseStringUTFChars(env, signature, jniSignature);
}
