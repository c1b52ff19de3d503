/*
 * Names ad slots; nill is the type every new Ad gets by default.
 */
package com.fast.ufovpn.proxy.google.bean

enum class GoogleAdType {
    connect,result,home,mainBack,nill
}
