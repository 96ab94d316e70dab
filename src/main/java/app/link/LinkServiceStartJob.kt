/*
 * Forwards each host list from the repository's hosts flow to a LinkStatusCollector built with the
 * service and 0, suspending while that flow keeps emitting.
 */
package app.link

import app.transcription.HostRepository
import com.cytetra.link.LinkService
import kotlinx.coroutines.CoroutineScope

/** Collects the repository's host updates for the service. */
class LinkServiceStartJob(
    private val hostRepository: HostRepository,
    private val service: LinkService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hostRepository.hosts.collect(LinkStatusCollector(service, 0))
    }
}
