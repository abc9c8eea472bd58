package tunnel

import android.net.VpnService

/** The tunnel's hold on the service that runs it. */
class TunnelGateway(@JvmField var service: VpnService)
