{"en_US": [
  {"title": "What we collect", "description": "<p>Nothing leaves your devices except what you share with your own connected devices.</p>"},
  {"title": "Purchases", "description": "<p>Purchases are handled by the app store.</p>"}
]}
