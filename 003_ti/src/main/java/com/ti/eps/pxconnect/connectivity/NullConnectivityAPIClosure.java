/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ti.eps.pxconnect.connectivity;

class NullConnectivityAPIClosure
{
}
