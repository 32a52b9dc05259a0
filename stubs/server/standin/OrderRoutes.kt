// Stand-in for the app's REST API: the order endpoints (see CourierServer).
package standin

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** The orders the stand-in knows. */
class OrderBook

/** Answers the order endpoints, or null when [route] is not one of them. */
fun CourierServer.orderRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? = null
