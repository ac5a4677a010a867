/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zaldatec.whatsappblue.ui;

class EmptyHolder{}
