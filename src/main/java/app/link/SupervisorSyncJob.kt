package app.link

import com.cytetra.link.LinkService
import kotlinx.coroutines.CoroutineScope

/** Collects the supervisor's link states for the service; never completes. */
class SupervisorSyncJob(private val service: LinkService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting a StateFlow emits the current map first. Only cancellation ends it.
        service.supervisor.states.collect(LinkStatusCollector(service, 1))
    }
}
