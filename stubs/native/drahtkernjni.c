/*
 * Stand-in for the native engine library drahtkernjni. It renders nothing: it keeps the
 * engine's variables as strings, hands notifications to the registered listeners, starts the
 * managers the way the engine does once it is loaded, and prints every other call one line each
 * through Java's System.out.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct Variable {
  char *name;
  char *value;
  struct Variable *next;
} Variable;

typedef struct Receiver {
  char *message;
  jobject listener;
  struct Receiver *next;
} Receiver;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Variable *variables = NULL;
static Receiver *receivers = NULL;
static int initialized = 0;
static int framesDrawn = 0;

static void printLine(JNIEnv *env, const char *line)
{
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
  jobject out = (*env)->GetStaticObjectField(env, system, outField);
  jclass printStream = (*env)->GetObjectClass(env, out);
  jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
  jstring text = (*env)->NewStringUTF(env, line);
  (*env)->CallVoidMethod(env, out, println, text);
  (*env)->DeleteLocalRef(env, text);
}

static void printString(JNIEnv *env, const char *format, jstring value)
{
  char line[1024];
  const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
  snprintf(line, sizeof line, format, chars ? chars : "(null)");
  if (chars)
    (*env)->ReleaseStringUTFChars(env, value, chars);
  printLine(env, line);
}

static char *copyString(JNIEnv *env, jstring value)
{
  const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
  char *copy = strdup(chars);
  (*env)->ReleaseStringUTFChars(env, value, chars);
  return copy;
}

/* Sets a variable; the caller holds the lock. */
static void storeVariable(const char *name, const char *value)
{
  Variable *variable;
  for (variable = variables; variable; variable = variable->next) {
    if (strcmp(variable->name, name) == 0) {
      free(variable->value);
      variable->value = strdup(value);
      return;
    }
  }
  variable = malloc(sizeof *variable);
  variable->name = strdup(name);
  variable->value = strdup(value);
  variable->next = variables;
  variables = variable;
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_keyboardInput(JNIEnv *env, jclass cls, jint key, jboolean down)
{
  char line[64];
  snprintf(line, sizeof line, "engine: keyboardInput %d %s", key, down ? "down" : "up");
  printLine(env, line);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_mouseInput(JNIEnv *env, jclass cls, jfloat x, jfloat y, jboolean pressed, jboolean active)
{
  char line[96];
  snprintf(line, sizeof line, "engine: mouseInput %g %g %s %s", x, y, pressed ? "true" : "false", active ? "true" : "false");
  printLine(env, line);
}

JNIEXPORT jboolean JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_isInitialized(JNIEnv *env, jclass cls)
{
  return initialized ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_pause(JNIEnv *env, jclass cls)
{
  printLine(env, "engine: pause");
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_resume(JNIEnv *env, jclass cls)
{
  printLine(env, "engine: resume");
}

/* Once its variables are loaded the engine has the current activity create its managers. */
JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_start(JNIEnv *env, jclass cls)
{
  jclass activityClass = (*env)->FindClass(env, "com/tornenex/drahtkern/DrahtkernActivity");
  jmethodID getActivity = (*env)->GetStaticMethodID(env, activityClass, "getActivity", "()Lcom/tornenex/drahtkern/DrahtkernActivity;");
  jobject activity = (*env)->CallStaticObjectMethod(env, activityClass, getActivity);
  printLine(env, "engine: start");
  if (activity != NULL)
    (*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, activityClass, "createManagers", "()V"));
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_terminate(JNIEnv *env, jclass cls)
{
  pthread_mutex_lock(&lock);
  while (variables) {
    Variable *next = variables->next;
    free(variables->name);
    free(variables->value);
    free(variables);
    variables = next;
  }
  while (receivers) {
    Receiver *next = receivers->next;
    (*env)->DeleteGlobalRef(env, receivers->listener);
    free(receivers->message);
    free(receivers);
    receivers = next;
  }
  initialized = 0;
  framesDrawn = 0;
  pthread_mutex_unlock(&lock);
  printLine(env, "engine: terminate");
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_draw(JNIEnv *env, jclass cls)
{
  if (framesDrawn++ == 0)
    printLine(env, "engine: draw first frame");
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_setVariableValue(JNIEnv *env, jclass cls, jstring name, jstring value)
{
  char *nameChars = copyString(env, name);
  char *valueChars = value ? copyString(env, value) : strdup("");
  pthread_mutex_lock(&lock);
  storeVariable(nameChars, valueChars);
  pthread_mutex_unlock(&lock);
  free(nameChars);
  free(valueChars);
}

JNIEXPORT jstring JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_getVariableValue(JNIEnv *env, jclass cls, jstring name)
{
  char *nameChars = copyString(env, name);
  char *value = NULL;
  Variable *variable;
  jstring result;
  pthread_mutex_lock(&lock);
  for (variable = variables; variable; variable = variable->next) {
    if (strcmp(variable->name, nameChars) == 0) {
      value = strdup(variable->value);
      break;
    }
  }
  pthread_mutex_unlock(&lock);
  free(nameChars);
  result = (*env)->NewStringUTF(env, value ? value : "");
  free(value);
  return result;
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_setDisplaySize(JNIEnv *env, jclass cls, jint width, jint height)
{
}

/* name='value' sets a variable; any other command is printed. */
JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_executeConsoleCommand(JNIEnv *env, jclass cls, jstring command)
{
  char *text = copyString(env, command);
  char *equals = strchr(text, '=');
  size_t length = strlen(text);
  if (equals && equals > text && equals[1] == '\'' && length >= (size_t) (equals - text) + 3 && text[length - 1] == '\'') {
    *equals = '\0';
    text[length - 1] = '\0';
    pthread_mutex_lock(&lock);
    storeVariable(text, equals + 2);
    pthread_mutex_unlock(&lock);
  } else {
    printString(env, "engine: command %s", command);
  }
  free(text);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_consoleWriteLine(JNIEnv *env, jclass cls, jstring line)
{
  printString(env, "engine: console %s", line);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_toggleConsole(JNIEnv *env, jclass cls)
{
  printLine(env, "engine: toggleConsole");
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_displayGameAlertCenterMessage(JNIEnv *env, jclass cls, jstring message)
{
  printString(env, "engine: alert %s", message);
}

/* Calls every listener of the message on this thread, with the map as given. */
JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_postNotification(JNIEnv *env, jclass cls, jstring message, jobject map)
{
  char *messageChars = copyString(env, message);
  jobject listeners[64];
  int count = 0, i;
  Receiver *receiver;
  pthread_mutex_lock(&lock);
  for (receiver = receivers; receiver && count < 64; receiver = receiver->next) {
    if (strcmp(receiver->message, messageChars) == 0)
      listeners[count++] = (*env)->NewLocalRef(env, receiver->listener);
  }
  pthread_mutex_unlock(&lock);
  free(messageChars);
  for (i = count - 1; i >= 0; i--) {
    jclass listenerClass = (*env)->GetObjectClass(env, listeners[i]);
    jmethodID receive = (*env)->GetMethodID(env, listenerClass, "onReceiveEngineNotification", "(Ljava/lang/String;Ljava/util/HashMap;)V");
    (*env)->CallVoidMethod(env, listeners[i], receive, message, map);
    (*env)->DeleteLocalRef(env, listeners[i]);
    if ((*env)->ExceptionCheck(env))
      return;
  }
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_registerReceiverForMessage(JNIEnv *env, jclass cls, jstring message, jobject listener)
{
  Receiver *receiver = malloc(sizeof *receiver);
  receiver->message = copyString(env, message);
  receiver->listener = (*env)->NewGlobalRef(env, listener);
  pthread_mutex_lock(&lock);
  receiver->next = receivers;
  receivers = receiver;
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_billingTransactionStateChanged(JNIEnv *env, jclass cls, jstring item, jboolean success)
{
  char format[64];
  snprintf(format, sizeof format, "engine: billingTransactionStateChanged %%s %s", success ? "true" : "false");
  printString(env, format, item);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_setWindowSettings(JNIEnv *env, jclass cls, jint width, jint height, jfloat uiScale, jint textureScale)
{
  char value[32];
  pthread_mutex_lock(&lock);
  snprintf(value, sizeof value, "%d", width);
  storeVariable("window_width", value);
  snprintf(value, sizeof value, "%d", height);
  storeVariable("window_height", value);
  snprintf(value, sizeof value, "%g", uiScale);
  storeVariable("r_uiScale", value);
  snprintf(value, sizeof value, "%d", textureScale);
  storeVariable("r_textureScale", value);
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_tornenex_drahtkern_DrahtkernEngine_init(JNIEnv *env, jclass cls, jstring packageName, jstring sourceDir, jstring filesDir)
{
  char line[1024];
  const char *package = (*env)->GetStringUTFChars(env, packageName, NULL);
  const char *source = sourceDir ? (*env)->GetStringUTFChars(env, sourceDir, NULL) : NULL;
  const char *files = (*env)->GetStringUTFChars(env, filesDir, NULL);
  snprintf(line, sizeof line, "engine: init %s %s %s", package, source ? source : "(null)", files);
  (*env)->ReleaseStringUTFChars(env, packageName, package);
  if (source)
    (*env)->ReleaseStringUTFChars(env, sourceDir, source);
  (*env)->ReleaseStringUTFChars(env, filesDir, files);
  initialized = 1;
  printLine(env, line);
}
