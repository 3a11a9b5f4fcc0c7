/*
 * Names the error codes whose code, title and message resources Error.createError looks up.
 */
package com.fenratix.pasteasy.core.utility;

public enum Error$ErrorCode
{
    ERROR_CODE_200,
    ERROR_CODE_201,
    ERROR_CODE_202,
    ERROR_CODE_203,
    ERROR_CODE_204,
    ERROR_CODE_205,
    ERROR_CODE_206_0,
    ERROR_CODE_206_1,
    ERROR_CODE_206_2,
    ERROR_CODE_206_3,
    ERROR_CODE_207
}
