/*
 * An empty package-private class with no fields or methods.
 */
package com.teltalia.animgif;

class EmptyHolder {
}
