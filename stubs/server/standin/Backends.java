package standin;

/** Registers every back end of the stand-in server under the hosts the app names. */
public final class Backends {

    private Backends() {
    }

    public static StandInServer registerAll(StandInServer server) {
        World world = new World();
        // SDK BaaS: NautilusBaasClient and the SDK's Retrofit clients (coupon, content, shop,
        // stamp, lottery, userinfo, geo), sandbox and public environments.
        server.register(new BaasBackend(world), "sandbox-api.example", "production-api.example");
        // AppSettingApiClientImpl: http://staging-api.example/ (sandbox) and https://api.example/.
        server.register(new AppSettingBackend(world), "staging-api.example", "api.example");
        // Ma2TimeCheckApiClient and the SDK's TimeCheckApiClientImpl.
        server.register(new TimeCheckBackend(), "timecheck.example", "dev-timecheck.example", "timecheck-dev.example");
        // Resource strings point_tactix_api_base_url, value_tactix_api_base_url,
        // aidiot_api_end_point, campaign_api_end_point.
        server.register(new PointTactixBackend(world), "pointtactix-api.example");
        server.register(new ValueTactixBackend(world), "valuetactix-api.example");
        server.register(new AidiotBackend(world), "aidiot-api.example");
        server.register(new CampaignBackend(world), "campaign-api.example");
        // The member site's card-less sign-up (register_member_url).
        server.register(new MemberSiteBackend(world), "member.example");
        // Image URLs of the seed data (banners, coupons, shops, stamps...).
        server.register(new FilesBackend(), "files.example");
        return server;
    }
}
