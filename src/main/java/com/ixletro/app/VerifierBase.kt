/*
 * Declares an empty abstract base that PasswordValidator and PatternVerifier extend.
 */
package com.ixletro.app

internal abstract class VerifierBase
