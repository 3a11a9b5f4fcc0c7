/*
 * Stand-in for the native iconv library that ConnectFragment loads with System.loadLibrary("iconv").
 * The camera scanner's stand-in decodes in Java (zxing), so nothing calls into this library:
 * it only has to exist and load. The build compiles it to libiconv.so on java.library.path.
 */
int iconv_standin_loaded(void)
{
    return 1;
}
