// Stand-in for the app's REST API: the profile, card, balance and report endpoints (see CourierServer).
package standin

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** Answers the account endpoints, or null when [route] is not one of them. */
fun CourierServer.accountRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? = null
