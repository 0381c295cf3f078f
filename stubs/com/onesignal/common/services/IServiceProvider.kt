// Stand-in for the OneSignal push SDK, which no registry serves.
package com.onesignal.common.services

/** What gives access to the SDK's services. */
interface IServiceProvider
